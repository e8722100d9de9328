// Stand-in for this ad SDK's view, which is not served: the app only declares fields of it.
package com.preqmmjk.ldpkonsi299563;

public class AdView {
}
