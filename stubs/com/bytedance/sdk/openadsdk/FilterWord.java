// Stand-in for the CSJ/Pangle ad SDK: only the members this app calls. No ad is ever shown.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private String name;

    public String getName() {
        return name;
    }
}
