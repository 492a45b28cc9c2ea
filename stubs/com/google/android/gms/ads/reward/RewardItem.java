// Stand-in for the ad SDK's reward item: plain and empty.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
