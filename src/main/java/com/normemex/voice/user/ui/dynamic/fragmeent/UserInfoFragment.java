/*
 * Listens on the shared USER_INFO LiveBus key and fills the city and birthday rows, but only for
 * the user whose uid came in its arguments. It requests nothing itself, so the rows stay as laid
 * out until a matching user is posted.
 */
package com.normemex.voice.user.ui.dynamic.fragmeent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.constants.EventKeys;

/** The profile page's card tab: the user's city and birthday, as the page loads them. */
public class UserInfoFragment extends Fragment {

    public static UserInfoFragment newInstance(String uid) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dynamic_fragment_user_info, container, false);
        TextView city = view.findViewById(R.id.tv_card_city);
        TextView birthday = view.findViewById(R.id.tv_card_birthday);
        LiveBus.get().with(EventKeys.USER_INFO, UserEntity.class).observe(getViewLifecycleOwner(), user -> {
            // USER_INFO is shared, so a post for any other uid, or a null post, is ignored here.
            if (user == null || !user.getUid().equals(requireArguments().getString("uid"))) return;
            // A null city or birthday prints the label with nothing after it.
            city.setText("城市：" + (user.getCity() == null ? "" : user.getCity()));
            birthday.setText("生日：" + (user.getBirthday() == null ? "" : user.getBirthday()));
        });
        return view;
    }
}
