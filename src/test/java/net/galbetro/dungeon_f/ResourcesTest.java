/*
 * Checks the resources the way the app's code reads them: every generated view binding inflates
 * its layout, the enhance-effect model file loads with its nodes, camera and textures, and the ids
 * pinned in public.xml agree with both the R classes and the packaged resource table. The tests
 * share only the list of R classes; each one builds its own activity, GL and model.
 */
package net.galbetro.dungeon_f;

import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import net.galbetro.mylib.G3D;
import net.galbetro.mylib.gl.StubGL;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.xsi.xsiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

/** The resources as the code reads them: layouts through their bindings, a model file, the pinned ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * R classes that a pinned name may belong to: the app's, the game library's and
	 * RecyclerView's.
	 */
	static final Class<?>[] RS = { R.class, net.galbetro.mylib.R.class, androidx.recyclerview.R.class };

	@Test
	public void everyLayoutInflatesThroughItsBinding() throws Exception {
		LayoutInflater inflater = Robolectric.buildActivity(android.app.Activity.class).setup().get().getLayoutInflater();
		String[] files = new File("src/main/java/net/galbetro/dungeon_f/databinding").list();
		// Count of binding sources; adding or removing a layout changes it.
		assertEquals(12, files.length);
		for (String f : files) {
			// The class name comes from the source file name, so the directory may hold only
			// binding sources.
			Class<?> c = Class.forName("net.galbetro.dungeon_f.databinding." + f.replace(".java", ""));
			// bind() fails on a missing view (NullPointerException) or one of another type (ClassCastException).
			ViewBinding b = (ViewBinding) c.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
			assertNotNull(f, b.getRoot());
		}
	}

	@Test
	public void enhanceEffectModelLoadsWithItsNodesCameraAndTextures() {
		String[] names = { "items", "eff_parts0", "eff_parts1", "eff_parts2", "result0", "result1" };
		mTexture[] tex = new mTexture[names.length];
		for (int i = 0; i < names.length; i++) {
			// Each texture gets a distinct id from 1 and one of the names the model refers to.
			tex[i] = new mTexture(i + 1, 64, 64);
			tex[i].filename = names[i];
		}
		xsiModel m = new xsiModel(RuntimeEnvironment.getApplication(), new G3D(new StubGL(), 240, 360),
				R.raw.enhance_effect7, "txsi", tex, tex.length);
		assertNotNull(m.seekChild("MDL-eff_c.result0", m));
		assertNotNull(m.seekChild("MDL-eff_c.result1", m));
		assertNotNull(m.seekChild("MDL-enhance_effect7.Camera_Root", m));
		assertTrue(m.scene.tex_num > 0);
		// Every texture slot the model reports must have an image.
		for (int i = 0; i < m.scene.tex_num; i++) assertNotNull(m.scene.texList[i], m.scene.images[i]);
	}

	@Test
	public void publicXmlAndPackagedIdsAgreeWithTheRClasses() throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")));
		Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"0x(\\w+)\"").matcher(xml);
		int pins = 0;
		for (; m.find(); pins++) {
			boolean named = false;
			for (Class<?> r : RS) {
				// R field names use underscores where resource names use dots.
				Integer v = field(r, m.group(1), m.group(2).replace('.', '_'));
				// Parsed as a long and narrowed so that any eight-digit hex id fits;
				// Integer.parseInt would reject values above 0x7fffffff.
				if (v != null) assertEquals(m.group(), (int) Long.parseLong(m.group(3), 16), (int) v);
				named |= v != null;
			}
			assertTrue(m.group() + " is in no R class", named);
		}
		// Counts every <public entry, so a pin the regex skipped, such as one with its attributes
		// in another order, fails here.
		assertEquals(pins, xml.split("<public ").length - 1);
		// What aapt packaged (the table the app reads) gives every R name the id of R.
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> r : RS) for (Class<?> type : r.getClasses()) for (Field f : type.getFields()) {
			if (f.getType() != int.class) continue;
			// getIdentifier gives 0 for a name the packaged table lacks, and such names are
			// skipped.
			int packaged = res.getIdentifier(f.getName(), type.getSimpleName(), "net.galbetro.dungeon_f");
			if (packaged != 0) assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), packaged);
		}
	}

	/**
	 * Looks up a static int in the nested class of r named after the resource type; null when
	 * either the type or the field is missing.
	 */
	static Integer field(Class<?> r, String type, String name) throws Exception {
		for (Class<?> t : r.getClasses()) {
			if (t.getSimpleName().equals(type)) {
				try { return t.getField(name).getInt(null); } catch (NoSuchFieldException e) { return null; }
			}
		}
		return null;
	}
}
