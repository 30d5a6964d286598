/*
 * Draws with a shader program read from an asset path, plus one 256x1 RGBA lookup texture built
 * from three in-code channel tables. onInit looks up the aTextCoord attribute and the mt_mask_0
 * sampler, then hands a WeiMeiTextureTask to runOnDraw; that task's run builds and uploads the
 * texture through loadTextures. Before each draw, onDrawArraysPre binds that texture to unit 1 and
 * points aTextCoord at the coordinate buffer that setRotation fills. onDestroy deletes the texture
 * and restores the -1 sentinel, so a later loadTextures builds it again.
 */
package com.renvozo.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.renvozo.helper.TextureCoords;
import com.renvozo.render.Rotation;
import com.renvozo.render.TextureUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class WeiMeiFilter extends ShaderFilter {

	/**
	 * Sampler location of mt_mask_0, set in onInit and read by bindTextures; one slot for the one
	 * texture.
	 */
	private int[] maskHandles = new int[1];

	/**
	 * GL texture name of the lookup texture; -1 means not yet uploaded, which is what loadTextures
	 * tests and onDestroy restores.
	 */
	private int[] textureIds = { -1 };

	private int textCoordHandle;

	/**
	 * Direct, native-order buffer of eight floats, kept as the ByteBuffer rather than its
	 * FloatBuffer view; onDrawArraysPre rewinds it before handing it to glVertexAttribPointer.
	 */
	private ByteBuffer vertexBuffer;

	private Context context;


	public WeiMeiFilter(Context c) {
		super("assets/real_filter/shader/Shader_WeiMei.mtsl2");
		this.context = c;
		// Coordinates start rotated by 270 degrees with no flips; calling setRotation again
		// replaces them.
		setRotation(Rotation.ROTATION_270, false, false);
	}

	/**
	 * Makes GL calls, so it needs this filter's GL context current; the -1 check makes repeat
	 * calls do nothing until onDestroy resets the id.
	 */
	final void loadTextures() {
		if (textureIds[0] == -1) {
			// Selecting unit 1 first means any binding made during the upload lands on the unit
			// that bindTextures later uses.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			byte[] data = new byte[256 * 4]; 
			
			// The packing loop reads indices 0 to 255 of r, g and b, so each must hold at least
			// 256 entries or it throws ArrayIndexOutOfBoundsException.
			int[] r = {43, 44, 46, 47, 48, 49, 51, 52, 52, 54, 55, 56, 57, 58, 59, 60, 61, 62, 64, 65, 66, 67, 67, 68,
					68, 69, 71, 72, 75, 76, 77, 77, 78, 79, 80, 81, 82, 83, 83, 86, 87, 88, 89, 90, 91, 92, 93, 95, 96,
					97, 99, 100, 101, 102, 102, 103, 104, 106, 107, 108, 108, 109, 110, 111, 112, 113, 113, 115, 116,
					117, 118, 119, 119, 120, 120, 121, 121, 122, 125, 126, 127, 128, 129, 129, 130, 131, 132, 132, 134,
					135, 136, 137, 138, 139, 140, 140, 141, 141, 143, 144, 145, 146, 147, 149, 150, 150, 151, 152, 154,
					155, 155, 155, 156, 156, 157, 158, 159, 159, 160, 162, 163, 164, 165, 165, 166, 167, 168, 169, 169,
					170, 172, 172, 174, 174, 174, 175, 176, 176, 177, 178, 179, 179, 181, 182, 183, 183, 184, 185, 186,
					186, 187, 188, 188, 190, 190, 191, 191, 192, 193, 193, 194, 195, 195, 195, 197, 197, 199, 200, 200,
					201, 202, 202, 202, 203, 203, 204, 204, 205, 205, 207, 208, 208, 209, 209, 210, 211, 211, 212, 212,
					213, 214, 214, 215, 215, 217, 217, 218, 218, 219, 219, 221, 221, 222, 223, 223, 224, 224, 225, 225,
					226, 226, 228, 228, 228, 228, 229, 229, 230, 230, 231, 231, 232, 232, 234, 235, 235, 235, 236, 236,
					237, 237, 238, 238, 239, 239, 239, 239, 240, 242, 242, 244, 244, 245, 245, 246, 246, 246, 246, 247,
					248, 248, 249, 249, 250, 250, 251};
			int[] g = {43, 44, 46, 47, 48, 49, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 65, 66, 67, 68, 69,
					71, 72, 74, 75, 76, 76, 77, 78, 79, 80, 81, 82, 83, 84, 86, 87, 88, 89, 90, 92, 93, 94, 95, 96, 97,
					99, 100, 101, 102, 103, 104, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117,
					119, 119, 120, 121, 122, 123, 125, 126, 127, 128, 129, 129, 129, 130, 131, 131, 132, 133, 134, 135,
					136, 137, 137, 138, 139, 140, 141, 142, 144, 145, 145, 146, 147, 149, 150, 151, 151, 152, 153, 154,
					155, 156, 156, 156, 157, 158, 159, 160, 160, 161, 162, 163, 163, 164, 164, 165, 166, 167, 168, 168,
					170, 171, 172, 172, 174, 174, 175, 175, 176, 177, 178, 178, 178, 179, 180, 181, 181, 182, 183, 183,
					184, 185, 186, 186, 187, 188, 188, 188, 189, 190, 190, 190, 191, 191, 192, 194, 194, 195, 195, 197,
					197, 198, 199, 199, 200, 200, 201, 202, 202, 202, 203, 204, 204, 204, 204, 205, 206, 206, 207, 207,
					207, 208, 209, 209, 210, 210, 211, 211, 212, 212, 213, 213, 214, 214, 215, 215, 216, 217, 217, 217,
					217, 217, 219, 219, 221, 221, 222, 223, 223, 223, 224, 224, 225, 225, 226, 226, 227, 227, 227, 228,
					228, 228, 229, 229, 230, 230, 230, 231, 231, 232, 232, 233, 233, 234, 234, 234, 235, 235, 236, 236,
					237, 237, 237, 238, 238, 239, 239};
			int[] b = {71, 72, 72, 74, 75, 75, 77, 78, 78, 79, 80, 80, 80, 81, 81, 82, 83, 83, 84, 85, 85, 86, 86, 87,
					87, 88, 89, 89, 91, 92, 92, 93, 94, 94, 95, 96, 96, 97, 99, 99, 100, 101, 101, 101, 102, 102, 103,
					104, 105, 105, 106, 107, 107, 108, 109, 109, 110, 111, 111, 112, 113, 113, 113, 114, 115, 115, 116,
					117, 117, 118, 119, 120, 120, 121, 121, 121, 122, 123, 125, 125, 126, 127, 127, 127, 128, 129, 129,
					129, 130, 130, 131, 132, 133, 133, 133, 134, 135, 135, 135, 136, 136, 137, 138, 140, 140, 141, 142,
					142, 142, 143, 143, 144, 144, 145, 146, 147, 147, 149, 150, 151, 151, 151, 152, 153, 154, 154, 155,
					156, 156, 156, 156, 157, 158, 159, 159, 159, 159, 160, 161, 161, 162, 162, 163, 163, 163, 164, 165,
					166, 167, 167, 167, 168, 169, 170, 171, 171, 171, 172, 174, 174, 174, 174, 175, 176, 176, 176, 177,
					177, 178, 179, 179, 180, 181, 182, 182, 182, 182, 183, 183, 184, 186, 187, 187, 187, 188, 189, 189,
					190, 190, 190, 190, 190, 191, 191, 192, 193, 193, 194, 195, 195, 195, 197, 198, 198, 199, 199, 200,
					201, 201, 202, 202, 202, 202, 203, 203, 204, 204, 204, 204, 204, 205, 205, 206, 206, 207, 207, 208,
					208, 209, 210, 210, 211, 211, 212, 212, 212, 213, 214, 214, 215, 215, 216, 216, 216, 216, 217, 217,
					217, 217, 218, 218, 219, 219, 221, 221, 222};

			// Pack the per-channel curves into a 256x1 RGBA lookup texture
			for (int i = 0; i < 256; i++) {
				// Alpha is always opaque; for i = 2, bytes 8 to 11 become r[2], g[2], b[2], 255.
				// The byte cast keeps the low eight bits, so 200 is stored as -56, yet GL reads
				// the same bits as unsigned 200.
				data[i*4+3] = (byte) 255;
				data[i*4] = (byte) r[i];
				data[i*4+1] = (byte) g[i];
				data[i*4+2] = (byte) b[i];
			}
			
			ByteBuffer buf = ByteBuffer.wrap(data);
			
			// Width 256 by height 1 matches the 1024 packed bytes; the returned name replaces the
			// -1 sentinel.
			textureIds[0] = TextureUtil.loadTexture(buf ,256,1, -1);
		}
	}

	/**
	 * Unit 1 and the uniform value 1 must agree, because the sampler reads whatever texture is
	 * bound to the unit index it is given.
	 */
	private void bindTextures() {

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glUniform1i(maskHandles[0], 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// glDeleteTextures ignores names that are not existing textures, so this also runs cleanly
		// when nothing was loaded; restoring -1 lets loadTextures rebuild the texture later.
		GLES20.glDeleteTextures(1, textureIds, 0);
		textureIds[0] = -1;

	}

	@Override
	public void onInit(int program) {
		super.onInit(program);
		// If the shader lacks aTextCoord or mt_mask_0, the location is -1; glUniform1i with
		// location -1 is silently ignored.
		textCoordHandle = GLES20.glGetAttribLocation(getProgram(),"aTextCoord");
		maskHandles[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");

		GLES20.glEnableVertexAttribArray(textCoordHandle);
		runOnDraw(new WeiMeiTextureTask(this));
	}

	
	/**
	 * Builds only a CPU-side buffer and makes no GL calls, so the constructor can call it before
	 * onInit.
	 */
	public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
		float[] textureCords = TextureCoords.getRotation(rotation, flipHorizontal, flipVertical);
		// 4 * 8 bytes holds eight floats: an (s, t) pair for each quad corner. More than eight
		// coords from getRotation throws BufferOverflowException.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuf = byteBuffer.asFloatBuffer();
		vertexBuf.put(textureCords);
		// flip sets the float view's limit to the count written; the stored ByteBuffer keeps its
		// own position, which onDrawArraysPre resets.
		vertexBuf.flip();
		vertexBuffer = byteBuffer;
	}

	@Override
	protected void onDrawArraysPre() {
		
		// Enabled again on every draw, not only in onInit, so the array is on even if it was
		// turned off between draws.
		GLES20.glEnableVertexAttribArray(textCoordHandle);
		bindTextures();
		
		// Rewinding to 0 makes GL read from the first coordinate; size 2 with stride 0 means
		// tightly packed (s, t) pairs, 8 bytes apart.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(textCoordHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		
	}
	
	@Override
	public boolean isInitialized() {
        return super.isInitialized();
    }

}
