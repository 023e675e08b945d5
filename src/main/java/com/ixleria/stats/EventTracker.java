/*
 * Static entry points that turn an event title or a key/value property into a timestamped body and
 * queue it for StatsService.
 */
package com.ixleria.stats;

import android.content.Context;

import com.ixleria.stats.entity.AttrBody;
import com.ixleria.stats.entity.Body;
import com.ixleria.stats.file.Clock;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class EventTracker {

    /**
     * Both methods do nothing while this is null.
     */
    private static Context context;

    static void init(Context appContext) {
        context = appContext;
    }
    
    public static void trackEvent(String title) {
        AppMethodBeat.i(25325);
        if (context != null) {
            Body body = new Body(Clock.currentMillis(), title,"event");
            BodyQueue.getInstance().enqueue(body);
        }
        AppMethodBeat.o(25325);
    }


    public static void trackProperty(String key, Object value) {
        AppMethodBeat.i(25326);
        // Null values are dropped; other values are stored as their toString text with the type
        // property.
        if (context != null && value!=null) {
            AttrBody body = new AttrBody(Clock.currentMillis(), key,value.toString(),"property");
            BodyQueue.getInstance().enqueue(body);
        }
        AppMethodBeat.o(25326);
    }
}
