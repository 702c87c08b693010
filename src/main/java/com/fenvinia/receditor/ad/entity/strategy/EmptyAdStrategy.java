package com.fenvinia.receditor.ad.entity.strategy;

public class EmptyAdStrategy extends AdStrategy {

    /**
     * Shared placeholder with no context; setActive does nothing, so active stays false and ad
     * errors never reach a listener.
     */
    public static final EmptyAdStrategy EMPTY = new EmptyAdStrategy();

    public EmptyAdStrategy() {
        super(null, 1, 0L);
    }

    @Override
    public void setActive(boolean active) {
        //do nothing
    }

    @Override
    public int getAvailableCount() {
        return 0;
    }


    @Override
    public Object getAd() {
        return null;
    }
}
