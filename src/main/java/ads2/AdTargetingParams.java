package ads2;

import java.util.Set;

/**
 * {@code TargetingParams} defines targeting data.
 */
public interface AdTargetingParams {

    /**
     * Returns the set of keywords.
     */
    Set getKeywords();

    /**
     * Returns the child-directed treatment tag of the request.
     */
    int taggedForChildDirectedTreatment();

    /**
     * Returns whether the ad/content is designed for families.
     */
    boolean isDesignedForFamilies();

    /**
     * Returns whether this is a test ad request.
     */
    boolean isTesting();
}
