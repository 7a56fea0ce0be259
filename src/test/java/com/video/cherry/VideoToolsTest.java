/*
 * Tests the video screen, the tools tab, screen recording through RecordService, the shooting
 * screen and the template search fragment. firstItem opens a list screen, waits for its single
 * item and returns the intent the tap starts, which lets the video test check the browse and
 * collect lists after actions on the video screen. heart reads which mipmap the title's right
 * image came from, so collect state is checked by resource id. Screen recording binds a real
 * service instance and returns a proxy media projection as the consent result; the camera and
 * search tests register a camera activity or host the fragment in a plain FragmentActivity.
 */
package com.video.cherry;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IInterface;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.aliyun.svideo.editor.EditorMediaActivity;
import com.video.cherry.act.*;
import com.video.cherry.fm.HJiaoPhotoFm;
import com.video.cherry.service.RecordService;
import com.video.cherry.utils.ApiUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.salient.artplayer.MediaPlayerManager;

import java.lang.reflect.Proxy;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Video, video tools tab, screen recording, shooting, template search. */
public class VideoToolsTest extends AppTest {
    /**
     * JUnit creates a new instance per test method, so these fields are set again for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final String url = ApiUtil.BASE_URL + "static/video1.mp4";

    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Opens a list screen and taps its first item once the server's one item is shown. */
    private Intent firstItem(Class<? extends Activity> list) {
        // The list comes from the server, so the tap waits until exactly one item is shown.
        Activity a = start(list);
        GridView grid = a.findViewById(R.id.lv);
        waitUntil(() -> grid.getCount() == 1);
        // performItemClick with a null view still reaches the item click listener at position 0.
        grid.performItemClick(null, 0, 0);
        return nextStarted(a);
    }

    private int heart(Activity a) {
        // The drawable's shadow reports the resource id it was created from, which the tests
        // compare with the heart mipmaps.
        return shadowOf(((android.widget.ImageView) a.findViewById(R.id.view_simple_title_img_right)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void videoPlaysIsRecordedAndCollectsThenUncollects() {
        registerThroughApp(newMobile(), "1234567");
        // The media info lets the shadowed MediaPlayer load this url, with a 1000 ms duration and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent home = new Intent(app, HJiaoHomeItemAct.class).putExtra("detailUrl", url).putExtra("videoId", 1)
                .putExtra("name", "新年快乐").putExtra("cover_img", "c.png").putExtra("isCollect", 0);
        ActivityController<HJiaoHomeItemAct> c = Robolectric.buildActivity(HJiaoHomeItemAct.class, home).setup();
        HJiaoHomeItemAct video = c.get();
        // Playback is started by the activity itself, and the wait lasts until MediaPlayerManager
        // reports playing.
        waitUntil(() -> MediaPlayerManager.instance().isPlaying());
        assertEquals(R.mipmap.ic_heart_black, heart(video));
        // Opening the video records a view on the server, shown by the 记录成功 toast, after which the
        // browse list must hold this url.
        waitUntil(() -> "记录成功".equals(toast()));
        assertEquals(url, firstItem(HJiaoMyBrowseAct.class).getStringExtra("detailUrl"));

        // collect, uncollect, collect on one open page
        String[] says = {"收藏成功", "取消收藏成功", "收藏成功"};
        // hearts follows says: ic_heart_fou after each collect, ic_heart_black after the
        // uncollect.
        int[] hearts = {R.mipmap.ic_heart_fou, R.mipmap.ic_heart_black, R.mipmap.ic_heart_fou};
        for (int i = 0; i < says.length; i++) {
            tapHeart(video, says[i]);
            assertEquals(hearts[i], heart(video));
        }
        // Pausing must pause playback, and after destroy a resume on the shared manager must not
        // restart it.
        c.pause();
        assertFalse(MediaPlayerManager.instance().isPlaying());
        c.stop().destroy();
        MediaPlayerManager.instance().resume();
        assertFalse(MediaPlayerManager.instance().isPlaying());

        // the collection holds it once; opened from there (isCollect 1) the same image uncollects
        Intent fromCollect = firstItem(HJiaoMyCollectAct.class);
        assertEquals(url, fromCollect.getStringExtra("detailUrl"));
        HJiaoHomeItemAct again = start(HJiaoHomeItemAct.class, fromCollect);
        // Opened from the collection with isCollect 1, the heart starts as ic_heart_fou, and one
        // tap uncollects.
        assertEquals(R.mipmap.ic_heart_fou, heart(again));
        tapHeart(again, "取消收藏成功");
        assertEquals(R.mipmap.ic_heart_black, heart(again));
    }

    private static void tapHeart(Activity video, String says) {
        // Counting toasts before the tap makes the wait end only on the toast this tap causes,
        // which is then compared by text.
        int toasts = ShadowToast.shownToastCount();
        click(video, R.id.view_simple_title_img_right);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(says, toast());
    }

    @Test
    public void toolsTabAsksCameraAndOpensImportRecordAndShooting() {
        registerThroughApp(newMobile(), "1234567");
        HJiaoMainAct main = start(HJiaoMainAct.class);
        click(main, R.id.tb_2);
        // Showing the tools tab must request CAMERA as its first permission.
        assertEquals(CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main).clearNextStartedActivities(); // the permission request
        click(main, R.id.lin_clip_iv);
        // Without storage permissions, tapping the clip entry must toast the app's no-permission
        // message and start nothing; granting read and write then lets the local-clip entry open
        // the editor.
        assertEquals(app.getString(R.string.alivc_common_no_read_external_storage_permission), toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        click(main, R.id.lin_clip_local);
        assertEquals(EditorMediaActivity.class.getName(), cls(nextStarted(main)));
        click(main, R.id.lin_record);
        assertEquals(HJiaoRecordTwoAct.class.getName(), cls(nextStarted(main)));
        click(main, R.id.lin_video);
        assertEquals(HJiaoRecorderVideoAct.class.getName(), cls(nextStarted(main)));
    }

    @Test
    public void screenRecordingStartsAndStopsThroughTheService() {
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        // The service is built directly and its binder is handed to binds of that component, so
        // the activity connects to this same instance, whose isRunning is checked below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class), service.onBind(null));
        HJiaoRecordTwoAct rec = start(HJiaoRecordTwoAct.class);
        // The label must read 开始录屏 before anything is recorded.
        waitUntil(() -> "开始录屏".equals(text(rec, R.id.screencap)));
        click(rec, R.id.lin);
        IntentForResult ask = shadowOf(rec).getNextStartedActivityForResult();
        MediaProjectionManager pm = (MediaProjectionManager) app.getSystemService(Activity.MEDIA_PROJECTION_SERVICE);
        // Only the component of the consent intent is compared with the one the platform's capture
        // intent names.
        assertEquals(pm.createScreenCaptureIntent().getComponent(), ask.intent.getComponent());
        // A cancelled consent must leave recording off.
        shadowOf(rec).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("开始录屏", text(rec, R.id.screencap));

        // the system's grant: a projection token in the result
        Binder token = new Binder();
        // The proxy answers asBinder with the token, boolean calls with true, int calls with their
        // first argument or 0 when there are none, and everything else with null; attachInterface
        // makes the token's queryLocalInterface return this proxy.
        token.attachInterface((IInterface) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class[]{IMediaProjection.class}, (p, m, a) -> m.getName().equals("asBinder") ? token
                        : m.getReturnType() == boolean.class ? (Object) true
                        : m.getReturnType() == int.class ? (a == null ? 0 : a[0]) : null), IMediaProjection.class.getName());
        android.os.Bundle extras = new android.os.Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        // A RESULT_OK carrying the projection binder must start the service recording, switch the
        // label to 停止录屏 and hide the hint.
        shadowOf(rec).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
        assertTrue(service.isRunning());
        assertEquals("停止录屏", text(rec, R.id.screencap));
        assertEquals(View.GONE, rec.findViewById(R.id.txt_point).getVisibility());

        // A second tap stops recording, and the toast must end with the saved file's path, which
        // ends in .mp4.
        click(rec, R.id.lin);
        assertFalse(service.isRunning());
        assertEquals("开始录屏", text(rec, R.id.screencap));
        assertTrue(toast().endsWith(RecordService.getScreencapPath()));
        assertTrue(RecordService.getScreencapPath().endsWith(".mp4"));
    }

    @Test
    public void shootingStartsTheCameraOrSaysThereIsNoneAndShowsTheVideo() throws Exception {
        // No camera activity is registered yet, so the tap must toast 没有可用的相机 and start nothing
        // for a result.
        HJiaoRecorderVideoAct a = start(HJiaoRecorderVideoAct.class);
        click(a, R.id.btn_record);
        assertEquals("没有可用的相机", toast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // A camera activity with an ACTION_VIDEO_CAPTURE filter in the default category lets the
        // same tap start it for a result.
        ComponentName cam = new ComponentName("cam.app", "cam.app.Video");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cam);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cam, filter);
        click(a, R.id.btn_record);
        IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shot.intent.getAction());
        Uri video = Uri.parse("content://media/external/video/media/7");
        // The returned content Uri must appear at the end of the path text.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().setData(video));
        assertTrue(text(a, R.id.txt_video_path).endsWith(video.toString()));
    }

    private FragmentActivity hostSearch() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when the helper
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HJiaoPhotoFm()).commitNow();
        return host;
    }

    @Test
    public void searchGridListsFiltersAndOpensTheTemplate() {
        // Before registration no token is stored, so the fragment must send its host to login and
        // finish it.
        FragmentActivity guest = hostSearch();
        assertEquals(HJiaoLoginAct.class.getName(), cls(nextStarted(guest)));
        assertTrue(guest.isFinishing());

        registerThroughApp(newMobile(), "1234567");
        FragmentActivity host = hostSearch();
        GridView grid = host.findViewById(R.id.lv_fm_home);
        waitUntil(() -> grid.getCount() == 6);
        // Searching 生日 must narrow the six templates to two, and a whitespace-only query must then
        // leave those two unchanged.
        type(host, R.id.ed_search, "生日");
        click(host, R.id.txt_search);
        waitUntil(() -> grid.getCount() == 2);
        type(host, R.id.ed_search, "  ");
        click(host, R.id.txt_search);
        assertEquals(2, grid.getCount());
        // Tapping position 1 of the filtered list must open the second match, whose file is
        // video6.mp4.
        grid.performItemClick(null, 1, 1);
        Intent next = nextStarted(host);
        assertEquals(HJiaoHomeItemAct.class.getName(), cls(next));
        assertEquals(ApiUtil.BASE_URL + "static/video6.mp4", next.getStringExtra("detailUrl"));
    }
}
