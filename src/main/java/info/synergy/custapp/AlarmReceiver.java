/*
 * Starts MyService with an explicit intent on every broadcast this receiver gets, whatever the
 * action, and then logs a fixed marker line to standard output.
 */
package info.synergy.custapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    private final String SOMEACTION = "com.example.alarm.ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, MyService.class);
        context.startService(service);
        System.out.println("ALARAM");
        final String action = intent.getAction();
        if (SOMEACTION.equals(action)) {
        }
    }
}
