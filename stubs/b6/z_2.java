// Stand-in for a Google Mobile Ads listener (b6.z_2), named only by androidx.lifecycle.x_2 (library-only case 2-3), which no app path runs: just the members used there.
package b6;

import android.os.RemoteException;

public class z_2 {
    public void zzc(int error) throws RemoteException {
    }
}
