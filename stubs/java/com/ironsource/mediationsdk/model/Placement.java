// Stand-in for the ironSource mediation SDK's placement (ad service, not served by any registry).
package com.ironsource.mediationsdk.model;

/**
 * Empty, unlike the SDK's placement, which carries its name and reward.
 */
public class Placement {
}
