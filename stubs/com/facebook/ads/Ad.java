// Stand-in for the Facebook Audience Network SDK's Ad. The real SDK can't be had or run here; only
// the type is needed.
package com.facebook.ads;

public interface Ad {
}
