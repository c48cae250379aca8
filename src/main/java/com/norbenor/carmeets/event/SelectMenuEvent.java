/*
 * Carries a chosen menu value with an int type whose codes are listed in MenuType.
 */
package com.norbenor.carmeets.event;

public class SelectMenuEvent {

    public int type;
    public String menu;

    public SelectMenuEvent(String menu, int type) {
        this.menu = menu;
        this.type = type;
    }

    /**
     * Plain int codes rather than an enum, so the constructor accepts any int as type.
     */
    public static class MenuType {
        public static final int CURRENCY        = 0;
        public static final int DISTANCE        = 1;
        public static final int TIRE_WIDTH      = 2;
        public static final int TIRE_RATIO      = 3;
        public static final int TIRE_DIAMETER   = 4;
        public static final int TIRE_BRAND      = 5;
        public static final int TIRE_TYPE       = 6;
    }
}
