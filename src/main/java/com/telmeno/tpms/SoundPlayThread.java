/*
 * Plays a list of sound ids one after another on its own thread, so the caller does not wait
 * through the pauses.
 */
package com.telmeno.tpms;

class SoundPlayThread extends Thread {
    final TPMS_Home_Activity activity;
    private final int[] sounds;

    SoundPlayThread(TPMS_Home_Activity activity, int[] sounds){
        super();
        this.activity = activity;
        this.sounds = sounds;
    }
    @Override
    public void run() {
        super.run();
        // Zero entries are skipped with no pause. Each played id is followed by a 3 second sleep
        // before the next one starts.
        for (int i = 0; i < sounds.length; i++) {
            if (sounds[i] != 0) {
                activity.soundPool.play(sounds[i], 1, 1, 2, 0, 1);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
