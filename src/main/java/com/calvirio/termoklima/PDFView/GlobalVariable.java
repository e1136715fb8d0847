/*
 * Holds mutable static state shared process-wide: a banner list plus header and filter strings,
 * which start null.
 */
package com.calvirio.termoklima.PDFView;

import java.util.ArrayList;

public class GlobalVariable {
    public static ArrayList<GlobalModelForBanner> bannerImageList = new ArrayList<GlobalModelForBanner>();
    public static String headerText;
    public static String filterString;

}
