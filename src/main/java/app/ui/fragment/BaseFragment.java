/*
 * Base fragment whose onCreate calls StreamInfo.getInstance with the fragment's context, ignoring
 * the returned instance.
 */
package app.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.syrorio.universalradio.data.StreamInfo;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StreamInfo.getInstance(getContext());
    }
}
