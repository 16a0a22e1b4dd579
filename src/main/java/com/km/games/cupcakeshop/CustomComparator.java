/*
 * Orders cake parts alphabetically by SubType, so a null SubType on either part throws
 * NullPointerException.
 */
package com.km.games.cupcakeshop;

import java.util.Comparator;

public class CustomComparator implements Comparator<CakePart> {
    @Override
    public int compare(CakePart obj1, CakePart obj2) {
        return obj1.SubType.compareTo(obj2.SubType);
       
    }

}
