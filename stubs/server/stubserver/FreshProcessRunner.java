package stubserver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in an app process of its own, as a phone starts the app: every test method gets
 * a Robolectric sandbox of its own, so the app's static state (its database singletons, its
 * receivers) starts fresh instead of carrying over from the test before.
 */
public class FreshProcessRunner extends RobolectricTestRunner {

	public FreshProcessRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.addInstrumentedPackage("process." + method.getName())
				.build();
	}
}
