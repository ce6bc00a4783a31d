// Stand-in for the maker's GL engine: builds a GL program from two raw shader resources.
package com.quatevo.leengl.shader;

import android.content.Context;
import android.opengl.GLES20;

import java.util.Scanner;

public class ShaderUtils {
    public static int createProgram(Context context, int vertexRaw, int fragmentRaw) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(context, GLES20.GL_VERTEX_SHADER, vertexRaw));
        GLES20.glAttachShader(program, compile(context, GLES20.GL_FRAGMENT_SHADER, fragmentRaw));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(Context context, int type, int raw) {
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(raw), "UTF-8")) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, scanner.useDelimiter("\\A").next());
            GLES20.glCompileShader(shader);
            return shader;
        }
    }
}
