package com.fenvinia.receditor.firelytics.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.androidnetworking.error.ANError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirelyticRetryTest {

    @After
    public void enable() {
        FirelyticEvent.disabled = false;
    }

    @Test
    public void aFailingRequestIsRetriedOnlyUpToItsRetryCountWhileDisabled() throws Exception {
        UserInfoEvent event = UserInfoEvent.with(RuntimeEnvironment.getApplication(), "key");
        FirelyticEvent.disabled = true;
        RetryPredicate retry = new RetryPredicate(new RetryWhenFunction(event));
        for (int attempt = 0; attempt < event.getRetryCount(); attempt++) {
            assertTrue(retry.test(new ANError(0)));
        }
        assertFalse(retry.test(new ANError(0)));
    }
}
