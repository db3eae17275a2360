/*
 * Pairs a timestamp with a double value, plus a flag that the constructor sets to false.
 */
package app.geometry;

public class TimedValue {
	private long time;
	private double value;
	private boolean flag;
	
	public TimedValue(long time, double value) {
		set(time, value, false);
	}
	
	public void set(long time, double value, boolean flag) {
		this.time = time;
		this.value = value;
		this.flag = flag;
	}
	
	public double getValue() {
		return value;
	}
	
	public long getTime() {
		return time;
	}
}
