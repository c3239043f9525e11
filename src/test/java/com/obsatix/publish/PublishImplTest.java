/*
 * A plain JUnit test with no Android runtime, checking the channel name that PublishImpl reports.
 */
package com.obsatix.publish;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PublishImplTest {
    @Test
    public void thisBuildIsTheUcChannel() {
        IPublishChannel channel = new PublishImpl();
        assertEquals("ams_cn_uc", channel.getPublishChannel());
    }
}
