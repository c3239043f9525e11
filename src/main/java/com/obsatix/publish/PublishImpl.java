/*
 * Fixes this build's channel to the UC ams identifier.
 */
package com.obsatix.publish;

public class PublishImpl implements IPublishChannel {
    @Override
    public String getPublishChannel() {
        return IPublishChannel.PUBLISH_ArmyMenStrike_UC;
    }
}
