/*
 * Scala enumeration of plan periods with a single instance built by the static initializer.
 * Value() numbers Monthly, Yearly and Other 0, 1 and 2 in the order they are assigned.
 */
package app.billing;

import scala.Enumeration;

public final class PlanPeriod extends Enumeration {

	public final Enumeration.Value Monthly;
	public final Enumeration.Value Yearly;
	public final Enumeration.Value Other;

	public static PlanPeriod instance = null;

	static {
		new PlanPeriod();
	}

	public PlanPeriod() {
		PlanPeriod.instance = this;
		this.Monthly = this.Value();
		this.Yearly = this.Value();
		this.Other = this.Value();
	}
}
