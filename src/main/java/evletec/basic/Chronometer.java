/*
 * Measures whole milliseconds since the previous call, sleeping 10 ms first; the sub-millisecond
 * remainder carries into the next call.
 */
package evletec.basic;

class Chronometer extends Thread
{
  private long last_time = System.nanoTime();

  public long getElapsedMillis() throws Exception
  {
    Thread.sleep(10);
    long now = System.nanoTime();
    long ellapsed_time = (now - last_time) / 1000000;
    last_time += ellapsed_time * 1000000;
    return ellapsed_time;
  }

  public void quit()
  {
  }

}
