# Stand-in for the product's instance uninstall script: removes every instance of the server root.
foreach dir [glob -nocomplain -type d -directory $cfg(root) dps-*] {
    file delete -force $dir
    puts "instance $dir removed"
}
