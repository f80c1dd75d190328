// Stand-in for the AdMob SDK's RewardItem: the reward handed to onRewarded, with no members.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
