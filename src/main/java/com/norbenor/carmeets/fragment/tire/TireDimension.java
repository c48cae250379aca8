/*
 * Holds one tire size as width, ratio and diameter integers, parses it from text such as
 * "225/45R17", and compares sizes by value so that parsed duplicates can be detected.
 */
package com.norbenor.carmeets.fragment.tire;

import java.util.Objects;

public class TireDimension {
    Integer width;
    Integer ratio;
    Integer diameter;

    public Integer getWidth() {
        return width;
    }

    public Integer getRatio() {
        return ratio;
    }

    public Integer getDiameter() {
        return diameter;
    }

    public TireDimension(Integer width, Integer ratio, Integer diameter) {
        this.width = width;
        this.ratio = ratio;
        this.diameter = diameter;
    }
    public String get(){
        return "width:("+width+")_ratio:("+ratio+")_radius:("+diameter;
    }

    /**
     * Compares the int values of all three fields, so two sizes parsed separately from the same
     * text are equal; hashCode hashes the same three values to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TireDimension that = (TireDimension) o;
        return width.intValue() == that.width.intValue() && ratio.intValue() == that.ratio.intValue() && diameter.intValue()==that.diameter.intValue();
    }

    @Override
    public int hashCode() {
        return Objects.hash(width.intValue(), ratio.intValue(), diameter.intValue());
    }
    /**
     * Splits on the first slash and then on R: "225/45R17" gives width 225, ratio 45 and diameter
     * 17. Any failure, such as a missing slash or R or a non-numeric part, returns null instead of
     * throwing.
     */
    public static TireDimension transformSlashRFormToTireDimension(String tag){
        try {
            String w = tag.split("/")[0].trim();
            String h = tag.split("/")[1].split("R")[0].trim();
            String r = tag.split("/")[1].split("R")[1].trim();
            return new TireDimension(Integer.parseInt(w), Integer.parseInt(h), Integer.parseInt(r));
        } catch (Exception e) {
          return null;
        }
    }
}
