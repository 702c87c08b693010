package com.obrario.thirdparty.core;

/**
 * Supplies the third-party ad options (AdMob, YeahMobi) the host app configures for the walls.
 */
public interface SmaxThirdPartyAdConfigs {
    SmaxGenericOptions[] getOptions();
}
