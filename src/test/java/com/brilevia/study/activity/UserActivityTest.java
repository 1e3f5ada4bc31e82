/*
 * One end-to-end test of profile editing. From the main screen's user tab it opens UserActivity,
 * saves first a blank and then a real nickname, and picks an avatar through a faked EasyPhotos
 * result. It then checks through the API that the server stored both, and returns to the tab to
 * see them shown. MainActivity is driven by an ActivityController so that it can be stopped and
 * restarted the way leaving and returning to it would.
 */
package com.brilevia.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.fragment.UserFragment;
import com.brilevia.study.fragment.UserFragmentTest;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.User;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserActivityTest extends AppTest {

    @Test
    public void newNicknameAndAvatarAreStoredAndShownOnReturn() throws Exception {
        loginDemo();
        // setup runs the activity through create, start and resume, and the controller keeps
        // control of its later lifecycle.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        UserFragment tab = UserFragmentTest.userTab(main.get());
        TextView name = tab.getView().findViewById(R.id.tvName);
        waitUntil("the header", () -> "学习者小明".equals(name.getText().toString()));
        tab.getView().findViewById(R.id.ll_user).performClick();
        // Pausing and stopping main puts it in the background while UserActivity is in front.
        main.pause().stop();
        UserActivity user = next(UserActivity.class);

        EditText nickname = user.findViewById(R.id.etNickname);
        assertEquals("学习者小明", nickname.getText().toString());
        // A nickname of a single space is sent, and the refusal arrives as a toast.
        nickname.setText(" ");
        user.findViewById(R.id.btSave).performClick();
        waitUntil("the server's refusal", () -> "昵称不能为空".equals(lastToast()));
        nickname.setText("小红");
        user.findViewById(R.id.btSave).performClick();
        waitUntil("the saved nickname", () -> "修改成功".equals(lastToast()));
        // Reading the profile back through the API shows the nickname was stored on the server,
        // not only on screen.
        assertEquals("小红", RetrofitManager.getApiService().getUserData().blockingFirst().getD().getNickname());

        // the album answers with the picture the user picked, as EasyPhotos does
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 96 by 96 picture filled with the single colour 0x3366CC lets the test compare both the
        // uploaded bytes and the colour the tab later shows.
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) image.setRGB(x, y, 0x3366CC);
        ImageIO.write(image, "png", picture);
        // The old avatar URL is kept so that the wait below can detect the change.
        String oldAvatar = User.getInstance().getAvatar();
        user.findViewById(R.id.layoutAvatar).performClick();
        // The album start is recorded by Robolectric instead of being run, and its intent is used
        // to answer it.
        Intent album = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(EasyPhotosActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(new Photo(picture.getPath(), Uri.fromFile(picture)));
        // The result is delivered as RESULT_OK under the EasyPhotos result key, with one Photo for
        // the written file.
        shadowOf(user).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", picked));
        waitUntil("the new avatar", () -> !oldAvatar.equals(User.getInstance().getAvatar()));
        String avatar = RetrofitManager.getApiService().getUserData().blockingFirst().getD().getAvatar();
        assertEquals(avatar, User.getInstance().getAvatar());
        // Downloading the stored avatar and comparing bytes shows the picture was uploaded
        // unchanged.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served);

        user.finish();
        // Restarting and resuming main brings the tab back, where the new values must appear. The
        // colour 0xFF3366CC is the fill colour with full alpha, as a bitmap pixel reports it.
        main.restart().resume();
        waitUntil("the new nickname on the tab", () -> "小红".equals(name.getText().toString()));
        waitUntil("the new avatar on the tab", () -> UserFragmentTest.avatarShows(tab, 0xFF3366CC));
    }
}
