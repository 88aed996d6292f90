package org.fenlario.ai;

/**
 * One entry of the model center's model list (ListModelResponse.models). Nothing in the plug-in
 * reads an entry's fields, so it declares none; gson fills what it can and ignores the rest.
 */
public class BentoModel {
}
