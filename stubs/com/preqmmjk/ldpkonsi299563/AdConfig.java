// Stand-in for this ad SDK's ad configuration, which is not served.
package com.preqmmjk.ldpkonsi299563;

public class AdConfig {
    public enum AdType { smartwall }
}
