/* Stand-in for a ZWatch label filter, written as name, operator and value, e.g. "UUID=abc". */
package org.fenlario.zwatch.datatype;

public class Label {
    public enum Operator {
        Equal("=");

        private final String text;

        Operator(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
