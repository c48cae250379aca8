package com.mikhaellopez.gradientview;

public final class R {
  private R() {}

  public static final class styleable {
    public static final int[] GradientView =
        new int[] {
          attr.gv_alpha_end,
          attr.gv_alpha_start,
          attr.gv_direction,
          attr.gv_end,
          attr.gv_start,
        };
    public static final int GradientView_gv_alpha_end = 0;
    public static final int GradientView_gv_alpha_start = 1;
    public static final int GradientView_gv_direction = 2;
    public static final int GradientView_gv_end = 3;
    public static final int GradientView_gv_start = 4;

    private styleable() {}
  }

  public static final class attr {
    public static final int gv_alpha_end = 0x7f0401c4;
    public static final int gv_alpha_start = 0x7f0401c5;
    public static final int gv_direction = 0x7f0401c6;
    public static final int gv_end = 0x7f0401c7;
    public static final int gv_start = 0x7f0401c8;

    private attr() {}
  }
}
