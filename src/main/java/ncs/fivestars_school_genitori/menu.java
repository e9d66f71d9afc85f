package ncs.fivestars_school_genitori;

// the app's menu screen: studenti names it but never opens it
public class menu {
}
