/*
 * Loads the province and city list once from the regions XML resource into a static list and hands
 * it out. init must run before getProvinces, which returns null until then. parse walks the
 * pull-parser events. A province start tag opens a new Province, city start tags inside it add
 * cities and may set the capital, and the province end tag appends the finished Province to the
 * list.
 */
package com.dalmedex.alian.entity.region;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.dalmedex.alian.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RegionManager {

    private static List<Province> sProvinces;

    /**
     * 初始化省市信息
     * @param context
     */
    public static void init(Context context) {
        // Only the first call parses; later calls reuse the list as it stands.
        if (sProvinces == null) {
            // Created before parse because parse appends into this list.
            sProvinces = new ArrayList<Province>();
            parse(context, R.xml.regions);
        }
    }

    /**
     * Returns the shared list itself, or null before init.
     */
    public static List<Province> getProvinces() {
        return sProvinces;
    }

    /**
     * 解析省市信息
     * @param context
     * @param resId
     */
    private static void parse(Context context, int resId) {
        XmlResourceParser xrp = context.getResources().getXml(resId);
        // The province being read. It is null outside a province element, so city tags there are
        // skipped.
        Province p = null;
        try {
            for (int eventType = xrp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xrp.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xrp.getName();
                        // Tag names are compared without regard to case, so Province and PROVINCE
                        // also match.
                        if (tagName.equalsIgnoreCase("province")) {
                            String pName = xrp.getAttributeValue(null, "name");
                            boolean display = xrp.getAttributeBooleanValue(null, "display", false);
                            // The sort key is left null, and display is false when the attribute
                            // is absent.
                            p = new Province(pName, null, display, new ArrayList<City>());
                        } else if (p != null && tagName.equalsIgnoreCase("city")) {
                            boolean capital = xrp.getAttributeBooleanValue(null, "capital", false);
                            // nextText reads the element text and moves to its end tag, so a
                            // city's END_TAG never reaches the switch. For example, a city tag
                            // with capital="true" and text X adds City("X", null) and makes it the
                            // capital. If several cities are marked capital, the last one wins.
                            City city = new City(xrp.nextText(), null);
                            p.getCities().add(city);
                            if (capital) {
                                p.setCapital(city);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only a province end tag adds the province; one that is never closed is
                        // not added.
                        if (xrp.getName().equalsIgnoreCase("province") && p != null) {
                            sProvinces.add(p);
                            p = null;
                        }
                        break;
                }
            }


        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
