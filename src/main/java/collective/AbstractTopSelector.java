/*
 * Base for strategies that pick node ids from a set of reliability couples; the set is given at
 * construction or replaced through the setter before each compute call.
 */
package collective;

import java.util.Set;

import predicting.ReliabilityCouple;

public abstract class AbstractTopSelector {
    protected Set<ReliabilityCouple> reliabilitySet;

    protected AbstractTopSelector(Set<ReliabilityCouple> reliabilitySet) {
        this.reliabilitySet = reliabilitySet;
    }

    protected AbstractTopSelector() {
        // empty object
    }

    public abstract Set<Integer> compute(int topA) throws Exception;

    public void setReliabilitySet(Set<ReliabilityCouple> reliabilitySet) {
        this.reliabilitySet = reliabilitySet;
    }
}
