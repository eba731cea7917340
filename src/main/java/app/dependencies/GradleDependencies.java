/*
 * Holds Gradle dependency declarations as plain strings, one build-script line per array element.
 * Each element keeps its leading indentation, so the lines can be written out unchanged inside a
 * dependencies block. Nothing here resolves or checks the coordinates; they are only text.
 */
package app.dependencies;

public final class GradleDependencies {
    /**
     * Order matters only for output. One element carries a trailing Gradle line comment inside the
     * string. The last two elements are the opening line of a closure and its closing brace, so
     * they must stay adjacent and last, or the emitted block will not parse.
     */
    public static final String[] dependencies = new String[]{
            "    implementation fileTree(dir: 'libs', include: ['*.jar','*.aar'])",
            "    implementation 'androidx.appcompat:appcompat:1.2.0'",
            "    implementation 'androidx.constraintlayout:constraintlayout:1.1.3'",
            "    implementation 'com.android.support:multidex:1.0.3'",
            "    implementation 'com.blankj:utilcode:1.29.0'",
            "    implementation 'org.apache.commons:commons-lang3:3.9'",
            "    implementation 'androidx.recyclerview:recyclerview:1.1.0'",
            "    implementation 'com.github.liys666666:DoubleClick:V2.0.6'",
            "    implementation 'com.yuyakaido.android:card-stack-view:2.3.4'",
            "    implementation 'com.googlecode.plist:dd-plist:1.21'",
            "    implementation 'com.github.bumptech.glide:glide:4.11.0'",
            "    implementation 'org.raphets:roundimageview:1.2.0'",
            "    implementation 'com.github.goweii.AnyLayer:anylayer:2.5.0'",
            "    implementation 'com.ms:Banner-androidx:2.3.17'",
            "    implementation 'com.github.PhilJay:MPAndroidChart:v3.1.0'",
            "    implementation 'com.gitee.dvoyages:Android_BafenyiSdk_cn:2.7.7'",
            "    implementation 'com.gitee.dvoyages:Android_BafenyiPay_cn:2.0.3'",
            "    implementation 'com.gitee.dvoyages:Android_BafenyiAd_cn:2.7.2'",
            "    implementation 'com.github.likaiyuan559:TouchEffects:0.4.1'",
            "    implementation 'com.tencent.bugly:crashreport:3.3.1' //其中latest.release指代最新Bugly SDK版本号，也可以指定明确的版本号，例如2.1.9",
            "    implementation ('com.bx:xmsdk:1.5.3.7'){", "    }"};
}
