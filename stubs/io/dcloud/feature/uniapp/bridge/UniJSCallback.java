// Stand-in for the uni-app runtime's JS callback (DCloud's SDK, which no registry serves): the host
// hands one in for each JS function argument, and invoke passes a result back to JS.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
