// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package analytics;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzr;

public interface MeasurementService {
    String getAppInstanceId(zzr appInfo) throws RemoteException;

    void updateUploadStatus(zzr appInfo, zzaf uploadStatus) throws RemoteException;
}
