// Stand-in for the Tingyun (NetworkBench) instrumentation marker.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
