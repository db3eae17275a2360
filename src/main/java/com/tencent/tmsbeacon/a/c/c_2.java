/*
 * Holds one shared set of settings for the process, reached through d(), which builds the instance
 * lazily with double-checked locking on a volatile field. It keeps a Context, several strings, a
 * long, a byte and a flag. Callers set these through the one-letter setters and read them back
 * through the getters. a(ModuleName) looks a module up in the static BeaconModule.a table.
 */
package com.tencent.tmsbeacon.a.c;

import android.content.Context;

import com.tencent.tmsbeacon.module.BeaconModule;
import com.tencent.tmsbeacon.module.ModuleName;

/**
 * 保存配置信息
 */
public class c_2 {

    private Context b;

    public synchronized Context c() {
        return this.b;
    }

    /**
     * Only the first call takes effect, and it stores the application context when one exists,
     * else the context passed in.
     */
    public synchronized void a(Context b) {
        if (this.b == null) {
            Context applicationContext = b.getApplicationContext();
            this.b = applicationContext;
            if (applicationContext == null) {
                this.b = b;
            }
        }
    }

    private byte c = -1;
    private String d = "";

    public synchronized byte g() {
        return this.c;
    }

    /**
     * The long is read back through j(), under the same lock.
     */
    public synchronized void a(long g) {
        this.g = g;
    }

    private long g;

    public synchronized long j() {
        return g;
    }

    private String e = "";
    private String f = "";

    public synchronized String b() {
        return f;
    }

    private String h = "";
    private String i = "";

    public String a() {
        return i;
    }

    public void a(String i) {
        this.i = i;
    }


    private String j = "";

    public String k() {
        return this.j;
    }

    private String k = "";

    public void b(String f) {
        this.f = f;
    }

    public void c(String h) {
        this.h = h;
    }


    public String f() {
        return this.h;
    }


    public String e() {
        return this.k;
    }

    public synchronized String h() {
        return this.d;
    }

    private static volatile c_2 a;

    /**
     * The second null check inside the lock keeps two threads from each making an instance;
     * volatile makes the finished object visible to readers outside the lock.
     */
    public static c_2 d() {
        if (a == null) {
            synchronized (c_2.class) {
                if (a == null) {
                    a = new c_2();
                }
            }
        }
        return a;
    }

    /**
     * Sets the byte to 1, d to "tmsbeacon" and f to "unknown"; j and k keep their empty-string
     * defaults.
     */
    public c_2() {
        this.c = 1;
        this.d = "tmsbeacon";
        this.f = "unknown";
    }

    public String i() {
        return "4.1.26.5";
    }

    private boolean l = true;

    /**
     * 根据模块ID获取一个模块实例
     *
     * @param name moduleName值
     * @return module值
     */
    public BeaconModule a(ModuleName name) {
        // Returns whatever BeaconModule's static table maps this name to.
        return BeaconModule.a.get(name);
    }

    public void a(boolean l) {
        this.l = l;
    }
}
