package net.norsaro.common_defines;

import android.os.SystemClock;

public class CDelay {
	private long m_lastTime = 0;
	private long m_delay = 0; // asked delay
	
	public boolean Delay(long millisec) { // returns false if not finished
		long elapsedTime = 0;
		long current_time = SystemClock.elapsedRealtime(); 
		// Zero marks the timer as not running, so the first call after a reset or a finished delay
		// starts timing from now.
		if (m_lastTime == 0) 
			m_lastTime = current_time;
		elapsedTime = current_time - m_lastTime;
		if (elapsedTime < millisec)
			return false;
		else 
		{
			// A finished delay disarms itself, so the next call begins a new period.
			m_lastTime = 0;
			return true;
		}
	}
	
	public void SetDelay(long millisec) {
		m_lastTime = 0;
		m_delay = millisec;
	}
	
	public boolean Delay() {
		return Delay(m_delay);
	}
	
	public void Reset() {
		m_lastTime = 0; // forces reset timer and delay from now
	}
	
	public long GetDelay() {
		return m_delay;
	}

	static public void DelaySystem(long delayMillisec) { // busy-waits for the given milliseconds
		if (delayMillisec > 0) {
			CDelay my_delay = new CDelay();
			my_delay.SetDelay(delayMillisec);
			while (!my_delay.Delay()) { }
		}
	}

	
}
