// Stand-in for emoji2's EmojiCompat.MetadataRepoLoader; plain declaration.
package t0;

public interface h_2 {
    void a(Y1.G6 callback);
}
