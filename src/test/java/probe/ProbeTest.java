package probe;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.utils.AppNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import host.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ProbeTest {

    @Test public void moment() throws Exception {
        CarCloud.signUpWithVehicle("5559000", "NIU0PROBE00000");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openMomentDetail(app, String.valueOf(CommunityCloud.publish(2, "T", "Moment words")));
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE moment intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE moment texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-moment");
    }

    @Test public void activity() throws Exception {
        CarCloud.signUpWithVehicle("5559001", "NIU0PROBE00001");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openActivityDetail(app, String.valueOf(CommunityCloud.publish(3, "Act title", "Act words")));
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE activity intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE activity texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-activity");
    }

    @Test public void topic() throws Exception {
        CarCloud.signUpWithVehicle("5559002", "NIU0PROBE00002");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openTopicDetail(app, "5");
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE topic intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE topic texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-topic");
    }

    @Test public void album() throws Exception {
        CarCloud.signUpWithVehicle("5559003", "NIU0PROBE00003");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openAlbum(app, "5");
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE album intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE album texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-album");
    }

    @Test public void drafts() throws Exception {
        CarCloud.signUpWithVehicle("5559004", "NIU0PROBE00004");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openDrafts(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE drafts intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE drafts texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-drafts");
    }

    @Test public void groupList() throws Exception {
        CarCloud.signUpWithVehicle("5559005", "NIU0PROBE00005");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openGroupList(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE groupList intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE groupList texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-groupList");
    }

    @Test public void groupDetail() throws Exception {
        CarCloud.signUpWithVehicle("5559006", "NIU0PROBE00006");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openGroupDetail(app, "5");
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE groupDetail intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE groupDetail texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-groupDetail");
    }

    @Test public void groupFriends() throws Exception {
        CarCloud.signUpWithVehicle("5559007", "NIU0PROBE00007");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openGroupFriends(app, "5");
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE groupFriends intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE groupFriends texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-groupFriends");
    }

    @Test public void signUps() throws Exception {
        CarCloud.signUpWithVehicle("5559008", "NIU0PROBE00008");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openActivitySignUpList(app, "5");
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE signUps intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE signUps texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-signUps");
    }

    @Test public void likes() throws Exception {
        CarCloud.signUpWithVehicle("5559009", "NIU0PROBE00009");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openLikeMessages(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE likes intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE likes texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-likes");
    }

    @Test public void comments() throws Exception {
        CarCloud.signUpWithVehicle("5559010", "NIU0PROBE00010");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openCommentMessages(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE comments intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE comments texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-comments");
    }

    @Test public void fans() throws Exception {
        CarCloud.signUpWithVehicle("5559011", "NIU0PROBE00011");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openFansMessages(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE fans intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE fans texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-fans");
    }

    @Test public void system() throws Exception {
        CarCloud.signUpWithVehicle("5559012", "NIU0PROBE00012");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openSystemMessages(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE system intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE system texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-system");
    }

    @Test public void qa() throws Exception {
        CarCloud.signUpWithVehicle("5559013", "NIU0PROBE00013");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openQaPage(app, "QA", "x");
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE qa intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE qa texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-qa");
    }

    @Test public void zone() throws Exception {
        CarCloud.signUpWithVehicle("5559014", "NIU0PROBE00014");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openUserZone(app, com.vallaren.cloud.store.UserStore.getInstance().getUserId());
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE zone intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE zone texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-zone");
    }

    @Test public void createArticle() throws Exception {
        CarCloud.signUpWithVehicle("5559015", "NIU0PROBE00015");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openCreateArticle(app, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("PROBE createArticle intent " + intent);
        Class<? extends android.app.Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
        android.app.Activity a = Screens.open(c, intent);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("PROBE createArticle texts " + Screens.texts(a) + " finishing " + a.isFinishing());
        Screens.capture(a, "probe-createArticle");
    }

}
