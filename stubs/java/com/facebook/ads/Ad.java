// Stand-in for com.facebook.ads.Ad (Meta Audience Network SDK, not served here): what a callback
// names as its source.
package com.facebook.ads;

public interface Ad {
}
