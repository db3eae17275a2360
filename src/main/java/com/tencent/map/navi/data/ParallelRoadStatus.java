/*
 * Value object for three road-type codes, the current one and two hint types, with value equality
 * over all three.
 */
package com.tencent.map.navi.data;

public class ParallelRoadStatus {
	private int firstHintRoadType;
	private int secondHintRoadType;
	private int currRoadType;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Requires the exact same class, so a subclass instance never equals a base instance, even
		// with equal fields.
		if ((o == null) || (getClass() != o.getClass()))
			return false;
		ParallelRoadStatus that = (ParallelRoadStatus) o;

		if (that.getCurrRoadType() != getCurrRoadType())
			return false;
		if (that.getFirstHintRoadType() != getFirstHintRoadType())
			return false;
		if (that.getSecondHintRoadType() != getSecondHintRoadType()) {
			return false;
		}
		return true;
	}

	public int getCurrRoadType() {
		return currRoadType;
	}

	public int getFirstHintRoadType() {
		return firstHintRoadType;
	}

	public int getSecondHintRoadType() {
		return secondHintRoadType;
	}

	@Override
	public int hashCode() {
		// Widens each int to a double, takes its bit pattern and folds the high and low halves
		// with XOR, then combines the three in 31-multiplier order; equal fields give equal bits,
		// so the result stays consistent with equals.
		long temp;
		temp = Double.doubleToLongBits(getCurrRoadType());
		int result = (int) (temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(getFirstHintRoadType());
		result = 31 * result + (int) (temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(getSecondHintRoadType());
		result = 31 * result + (int) (temp ^ temp >>> 32);
		return result;
	}

	public void setCurrRoadType(int currRoadType) {
		this.currRoadType = currRoadType;
	}

	public void setFirstHintRoadType(int firstHintRoadType) {
		this.firstHintRoadType = firstHintRoadType;
	}

	public void setSecondHintRoadType(int secondHintRoadType) {
		this.secondHintRoadType = secondHintRoadType;
	}
}
