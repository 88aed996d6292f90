/* Stand-in for the platform's aspect that runs after an entity (VO) is constructed: its advice does nothing. */
package org.fenlario.header.vo;

public class VoAspect {
    private static final VoAspect INSTANCE = new VoAspect();

    public static VoAspect aspectOf() {
        return INSTANCE;
    }

    public void ajc$afterReturning$org_fenlario_header_vo_VoAspect$1$a91ebce5(Object vo) {
    }
}
