// Stand-in for the Tingyun (NetworkBench) trace marker interface.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
