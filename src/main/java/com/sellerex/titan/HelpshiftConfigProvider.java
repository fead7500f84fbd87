/*
 * Builds the value returned from a(): a fresh HashMap copy of HelpshiftTitan.configValues, so
 * later changes to the shared map do not reach it, plus HelpshiftTitan.tagNames, or an empty array
 * when HelpshiftTitan.tags is empty.
 */
package com.sellerex.titan;

import java.util.HashMap;

final class HelpshiftConfigProvider implements com.helpshift.support.ai {
    @Override
    public final com.helpshift.support.ah a() {
        HashMap config = new HashMap<>(HelpshiftTitan.configValues);
        String[] inboundTags = new String[0];
        if (HelpshiftTitan.tags.length > 0) {
            inboundTags = HelpshiftTitan.tagNames;
        }
        return new com.helpshift.support.ah(config, inboundTags);
    }
}
