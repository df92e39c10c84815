package scratch;

import android.app.Activity;
import android.widget.EditText;

import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.LoginActivity;
import com.draremex.app.android.DraremexAcademy.R;
import com.ontsoft.app.Navigation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.AcademyServer;
import stubserver.AppHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
	@Test
	public void run() throws Exception {
		new AcademyServer().start();
		AppHost host = new AppHost();
		host.launch();
		NavigationActivity intro = host.waitFor(NavigationActivity.class, 5000);
		AppHost.click(intro, "下一页");
		AppHost.click(intro, "下一页");
		AppHost.click(intro, "开始使用");
		LoginActivity login = host.waitFor(LoginActivity.class, 2000);
		((EditText) login.findViewById(R.id.editText_user_name)).setText("13800000001");
		((EditText) login.findViewById(R.id.editText_user_password)).setText("123456");
		login.findViewById(R.id.button_login).performClick();
		MainActivity main = host.waitFor(MainActivity.class, 10000);
		Activity a = host.run(3000);
		System.out.println("SCR1 " + AppHost.describe(a));
		AppHost.screenshot(a, new File("target/s1.png"));
		String[] steps = new String(java.nio.file.Files.readAllBytes(new File("target/steps.txt").toPath()), "UTF-8").trim().split(";");
		int n = 2;
		for (String s : steps) {
			if (s.isEmpty()) continue;
			a = host.foreground();
			AppHost.click(a, s);
			a = host.run(3000);
			System.out.println("SCR" + n + " " + AppHost.describe(a));
			AppHost.screenshot(a, new File("target/s" + n + ".png"));
			n++;
		}
	}
}
