package app.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.syrorio.universalradio.data.StreamInfo;

/**
 * Subclasses overriding this must call super so StreamInfo.getInstance still runs.
 */
public class BaseFragment extends Fragment {

    @Override
    public void a0(Bundle savedInstanceState) {
        super.a0(savedInstanceState);
        StreamInfo.getInstance(q());
    }
}
