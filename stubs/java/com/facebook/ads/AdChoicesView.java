// Stand-in for com.facebook.ads.AdChoicesView (Meta Audience Network SDK, not served here): an
// empty view, as no native ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
