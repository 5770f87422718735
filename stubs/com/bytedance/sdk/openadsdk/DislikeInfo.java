// Stand-in for the CSJ/Pangle ad SDK: only the members this app calls. No ad is ever shown.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {
    List<FilterWord> getFilterWords();
}
